package com.talbeza.doctor.bean;

/**
 * 健康服务产品（DHService 的 healthServiceProduct；应用未读取其字段）
 */
public class HealthProduct {

}
