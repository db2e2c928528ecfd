/*
 * Has no fields, so Gson skips the object's contents and only its presence counts.
 */
package cn.obvato.mvc.model;

public class Player {
}
