/*
 * Empty class with no fields or methods; it only declares a type.
 */
package cn.jalrilix.android.bean;

public class Tag2 {

}
