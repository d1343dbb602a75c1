/*
 * A FileProvider subclass that adds nothing; all behavior is FileProvider's.
 */
package com.prilevo.security.util;

import android.support.v4.content.FileProvider;

public class UpdateFileProvider extends FileProvider {
}
