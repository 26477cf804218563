package com.obderen.gungunbook.bean;

import java.util.ArrayList;

/**
 * The start configuration: the host list and the cache-clear flag.
 */
public class StartConfig extends Delete {
    public ArrayList<RealmSpace> realmSpaces;
}
