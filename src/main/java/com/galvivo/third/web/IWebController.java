package com.galvivo.third.web;

/**
 * Web controller
 */
public interface IWebController {
}
