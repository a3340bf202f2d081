package com.lanlavio.helper.sign;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 正式签名校验标注
 */
@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE })
public @interface Keep {

    /**
     * 值签名
     *
     * @return {@link String}
     */
    String value() default "e92eeb3517086a4e757da69e7a12b24f";
}
