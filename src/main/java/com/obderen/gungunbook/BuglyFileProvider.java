package com.obderen.gungunbook;

import androidx.core.content.FileProvider;

/**
 * Empty subclass so this provider gets its own manifest entry and authority, apart from any other
 * FileProvider the app or its libraries declare.
 */
public class BuglyFileProvider extends FileProvider {
}
