/*
 * An empty class with no fields or methods; nothing in it runs.
 */
package com.hh.yyyc;

@SuppressWarnings("unused")
public class DataBindingTriggerClass {
}
