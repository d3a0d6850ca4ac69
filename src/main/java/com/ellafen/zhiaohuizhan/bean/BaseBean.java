package com.ellafen.zhiaohuizhan.bean;

/**
 * The back end's answer: code 0 is success, any other code comes with msg.
 */
public class BaseBean<T> {
    public int code;
    public String msg;
    public T data;
}
