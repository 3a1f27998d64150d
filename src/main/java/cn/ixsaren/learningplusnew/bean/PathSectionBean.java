/*
 * Holds a learning path's stage list together with the id of the section last studied, on top of
 * whatever MessageBean carries; each stage is a plain record with an id, a name, two counts, a
 * compulsory marker, a class id and a check flag.
 */
package cn.ixsaren.learningplusnew.bean;

import java.util.List;

import cn.ixsaren.learningplusnew.view.MessageBean;

/**
 * 学习路径阶段列表
 */
public class PathSectionBean extends MessageBean {
    /**
     * This is an int while each stage's sec_id is a String, so matching the last section to its
     * stage needs a conversion on one side.
     */
    private int last_sec_id;
    /**
     * Stays null until setStages is called, so readers must check before iterating.
     */
    private List<StagesBean> stages;

    public int getLast_sec_id() {
        return last_sec_id;
    }

    public void setLast_sec_id(int last_sec_id) {
        this.last_sec_id = last_sec_id;
    }

    public List<StagesBean> getStages() {
        return stages;
    }

    public void setStages(List<StagesBean> stages) {
        this.stages = stages;
    }

    public static class StagesBean {
        private String sec_id;
        private String sec_name;
        private int pcount;
        private int rcount;
        /**
         * Held as text rather than a boolean, so any compulsory check compares strings.
         */
        private String sec_compulsory;
        private String classId;
        /**
         * A primitive, so it is false until setCheck is called; the getter follows the boolean
         * style isCheck.
         */
        private boolean check;

        public String getSec_id() {
            return sec_id;
        }

        public void setSec_id(String sec_id) {
            this.sec_id = sec_id;
        }

        public String getSec_name() {
            return sec_name;
        }

        public void setSec_name(String sec_name) {
            this.sec_name = sec_name;
        }

        public int getPcount() {
            return pcount;
        }

        public void setPcount(int pcount) {
            this.pcount = pcount;
        }

        public int getRcount() {
            return rcount;
        }

        public void setRcount(int rcount) {
            this.rcount = rcount;
        }

        public String getSec_compulsory() {
            return sec_compulsory;
        }

        public void setSec_compulsory(String sec_compulsory) {
            this.sec_compulsory = sec_compulsory;
        }

        public String getClassId() {
            return classId;
        }

        public void setClassId(String classId) {
            this.classId = classId;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
