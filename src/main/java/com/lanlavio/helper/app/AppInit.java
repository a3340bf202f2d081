package com.lanlavio.helper.app;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 应用初始化配置，标注在 AppApplication 的子类上，onCreate 时读取
 */
@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface AppInit {

	/** 是否记录崩溃日志 */
	boolean crash() default false;

	/** 是否输出日志 */
	boolean log() default false;

	/** 控件缩放系数 */
	float scale() default 1F;

	/** 应用名（日志标签、缓存目录名） */
	String name() default "app";
}
