/*
 * Empty Serializable type with no fields or methods.
 */
package cn.jalrilix.android.bean;

import java.io.Serializable;

public class Bright_label implements Serializable {

}
