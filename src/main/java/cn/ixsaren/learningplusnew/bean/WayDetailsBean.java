/*
 * Detail answer for one learning path, adding to MessageBean the path's id, name, picture,
 * description, learner count, favourite marker, status and registration type.
 */
package cn.ixsaren.learningplusnew.bean;

import cn.ixsaren.learningplusnew.view.MessageBean;

/**
 * 学习路径详情
 */
public class WayDetailsBean extends MessageBean {
    private int id;
    private String name;
    private String picture;
    private String description;
    private int study_num;
    /**
     * An int, not a boolean, so callers test its numeric value.
     */
    private int is_fav;
    /**
     * Both status and register_type are raw strings, so checks on them compare text.
     */
    private String status;
    private String register_type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getStudy_num() {
        return study_num;
    }

    public void setStudy_num(int study_num) {
        this.study_num = study_num;
    }

    public int getIs_fav() {
        return is_fav;
    }

    public void setIs_fav(int is_fav) {
        this.is_fav = is_fav;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRegister_type() {
        return register_type;
    }

    public void setRegister_type(String register_type) {
        this.register_type = register_type;
    }
}
