/*
 * Subclasses FileProvider with no overrides, so all behaviour is inherited.
 */
package com.calvobex.app.provider;

import androidx.core.content.FileProvider;

public class MainCameraProvider extends FileProvider {

}
