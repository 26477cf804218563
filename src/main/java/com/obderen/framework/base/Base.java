package com.obderen.framework.base;

import java.io.Serializable;

/**
 * Base of every bean and result of the old generation: the server's status and message.
 */
public class Base implements Serializable {
    public int status;
    public String message;
}
