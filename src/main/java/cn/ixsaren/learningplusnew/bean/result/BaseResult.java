/*
 * requestState is a public field and stays null until it is assigned.
 */
package cn.ixsaren.learningplusnew.bean.result;

import cn.ixsaren.learningplusnew.SysProperty;

/**
 * getDataFromServer 的应答：requestState 为请求结果
 */
public class BaseResult {
    public SysProperty.RequestState requestState;
}
