/*
 * Declares a public model class that has no members.
 */
package com.galvivo.plugin.thunder;

public class ThunderTaskModel {

}
