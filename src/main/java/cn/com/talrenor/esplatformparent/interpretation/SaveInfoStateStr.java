/*
 * Runtime annotation for fields that pairs an int state category with a variable-name string, both
 * readable through reflection.
 */
package cn.com.talrenor.esplatformparent.interpretation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface SaveInfoStateStr {
    int type();//状态类别
    String variableString(); //变量名称
}
