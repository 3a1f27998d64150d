package cn.ixsaren.learningplusnew.bean;

/**
 * 当前登录用户
 */
public class User {
    private String userName;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
