/*
 * Empty Serializable class that declares a type with no state or behaviour.
 */
package cn.jalrilix.android.bean;

import java.io.Serializable;

public class UGCTag implements Serializable {

}
