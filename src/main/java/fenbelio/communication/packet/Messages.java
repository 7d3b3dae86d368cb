/*
 * Defines the fixed set of message type names as a serializable nested enum.
 */
package fenbelio.communication.packet;

import java.io.Serializable;

/**
 * 消息类型统一规定
 */
public class Messages implements Serializable {
	public enum Type {
        chat, groupchat, headline, normal, error, state, grouplist, groupnormal, groupstate, groupmsgcount,platform
    }

}
