/*
 * Declares a public class with no members.
 */
package com.galvivo.third.web;

public class WebStack {


}
