package com.lanlavio.helper.sign;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 调试签名标注
 */
@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface DebugSign {

    /**
     * 值签名
     *
     * @return {@link String}
     */
    String value() default "e41b113be5f174f298176daff1109bfe";
}
