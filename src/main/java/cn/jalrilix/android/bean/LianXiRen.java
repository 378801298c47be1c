/*
 * Declares an empty serializable type with no fields or methods of its own.
 */
package cn.jalrilix.android.bean;

import java.io.Serializable;

public class LianXiRen implements Serializable{
}
