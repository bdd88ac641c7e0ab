/*
 * FileProvider subclass declared under this package with no added behavior.
 */
package com.wellatec.appupdate;

import android.support.v4.content.FileProvider;

public class APPFileProvider extends FileProvider {
}
