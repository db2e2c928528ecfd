/*
 * An empty subclass; screens that extend it inherit all of BaseActivityNoTime's setup.
 */
package cn.obvato.manman;

public abstract class BaseActivity extends BaseActivityNoTime {
}
