/*
 * Yields the part of a DocumentFile's URI path after its last colon, e.g. "/tree/primary:Music"
 * gives "Music".
 */
package pt.lanretra.call_log_clear

import androidx.documentfile.provider.DocumentFile
import java.io.File

val DocumentFile.absolutePath: String?
    get() = File(uri.path).path.split(":").takeIf { it.isNotEmpty() }?.let { it[it.size - 1] }
