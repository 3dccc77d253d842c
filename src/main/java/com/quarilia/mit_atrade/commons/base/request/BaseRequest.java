package com.quarilia.mit_atrade.commons.base.request;

/**
 * 接口请求基类
 */
public abstract class BaseRequest {
}
