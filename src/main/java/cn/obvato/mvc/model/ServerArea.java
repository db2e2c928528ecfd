/*
 * Has no fields, so Gson skips each area's contents; only how many there are counts.
 */
package cn.obvato.mvc.model;

public class ServerArea {
}
