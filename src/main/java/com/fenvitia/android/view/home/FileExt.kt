package com.fenvitia.android.view.home

import java.io.File

/** The name to ask an upload URL for: the file's name without its extension, or null if that is empty. */
fun File.getFileNameWithoutExtensionOrNull(): String? = nameWithoutExtension.ifEmpty { null }

/** The file's type for the upload: its extension, e.g. "jpg". */
fun File.getFileType(): String = extension
