/*
 * Empty subclass of FileProvider that inherits all of its behaviour unchanged.
 */
package com.selrelix.kongxia.provider;

import android.support.v4.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
