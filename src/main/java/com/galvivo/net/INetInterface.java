package com.galvivo.net;

/**
 * Marks the Application that hosts the network layer.
 */
public interface INetInterface {
}
