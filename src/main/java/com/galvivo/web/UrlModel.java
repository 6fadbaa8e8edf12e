/*
 * Holds one detected url and its title; handleMessage fills url before passing it to the pop
 * layout.
 */
package com.galvivo.web;

public class UrlModel {
    public String url;
    public String title;
}
