/*
 * Empty model class that declares no fields or methods of its own.
 */
package com.galvivo.chat.model;

public class RoomData {



}
