/*
 * An empty marker interface with no methods to implement.
 */
package com.galvivo.player.list_video;

public interface IListFloatViewInterface {

}
