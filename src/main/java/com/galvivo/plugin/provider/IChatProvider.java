/*
 * Component provider exposing the chat session id and its ChatConfiguration.
 */
package com.galvivo.plugin.provider;

import com.galvivo.plugin.IComponentProvider;
import com.galvivo.plugin.chat.ChatConfiguration;

public interface IChatProvider extends IComponentProvider {

    String getSessionId();

    ChatConfiguration getConfiguration();

}
