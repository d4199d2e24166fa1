/*
 * Callbacks for an asynchronous task's start, success, failure with an error code, and finish.
 */
package com.sysavex.controller;

/**
 * 网络请求任务监听器
 *
 */
public interface TaskListener<T> {

    int DATA_ERROR = 1;
    int NETWORK_ERROR = 2;

    public void onTaskSucess(T result);

    public void onTaskFilad(int code, String msg);

    public void onTaskStart();

    public void onTaskFinish();
}
