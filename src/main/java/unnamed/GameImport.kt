package unnamed

import java.text.Normalizer
import java.util.Locale

/**
 * The scanner's entry point for one game folder of a source (the picked folder or the built-in
 * assets): reads game.json, checks the folder against ImportLimits and the allowed types, installs
 * it as a new revision, records it in the catalog and its identity.json. A rejected game is only
 * counted and logged here; the scanner records its issue. Installed games are never touched on failure.
 */
suspend fun GameScanner.importGame(folder: SourceEntry, builtin: Boolean, stats: ImportStats?): InstallResult {
    val label = if (builtin) "builtin:" + folder.name else folder.name
    val result: InstallResult = try {
        val packet = readPacket(folder, builtin)
        val existing = repository.currentCatalog().findByLogicalKey(packet.logicalKey)
        val id = existing?.id ?: newGameId(builtin)
        val installed = installer.install(packet, id, existing?.activeRevision, false)
        if (installed is ImportResult) {
            @Suppress("UNCHECKED_CAST")
            val task = FileMigrationTask(packet, id, this, installed.meta, builtin) as (FolderInfo) -> StatusText<GameRecord>
            val record = repository.updateCatalog<GameRecord>(task)
            storage.writeIdentity(record)
            logger.log("import", "$label: revision ${installed.meta.revisionHash} (${installed.meta.validationLevel}, ${installed.meta.files.size} files)")
        }
        installed
    } catch (e: ApiException) {
        InstallFailure(e.code, e.message, e.retryable)
    } catch (e: SourceException) {
        InstallFailure(e.code, e.message ?: "source", true)
    } catch (e: java.io.IOException) {
        InstallFailure("IO_ERROR", e.message ?: "io", true)
    } catch (e: SecurityException) {
        InstallFailure("PERMISSION_LOST", "permission", true)
    }
    when (result) {
        is ImportResult -> stats?.let { it.imported++ }
        is InstallRejected -> stats?.let { it.unchanged++ }
        is InstallFailure -> {
            stats?.let { it.failed++ }
            logger.log("import", "$label: ${result.code} ${result.detail}")
        }
    }
    return result
}

/** A new internal game id; built-in games get the reserved "builtin." prefix. */
fun newGameId(builtin: Boolean): String = (if (builtin) "builtin." else "") + TokenUtils.generateToken()

/**
 * Reads a game folder into a Packet: game.json (at most 1 MiB) parsed by ManifestParser, or the
 * basic defaults when there is none. The logical key is the game.json id, else the folder name.
 */
@Throws(ApiException::class, java.io.IOException::class)
fun readPacket(folder: SourceEntry, builtin: Boolean): Packet {
    val gameJson = folder.listChildren().map { it as SourceEntry }.firstOrNull { it.name == "game.json" && !it.isDirectory }
    var options = InstallOptions(1, null, null, null, "icon.png", null, null, null, null)
    val warnings = ArrayList<String>()
    var bytes: ByteArray? = null
    var hash: String? = null
    if (gameJson != null) {
        bytes = PackageInstaller.readCapped(gameJson) ?: throw ApiException("MANIFEST_TOO_LARGE", "game.json", false)
        when (val parsed = ManifestParser.parse(bytes, builtin, ImportLimits.INSTANCE)) {
            is ManifestSuccess -> { options = parsed.options; parsed.warnings.forEach { warnings.add(it as String) } }
            is ManifestFailure -> throw ApiException(parsed.code, parsed.detail, false)
        }
        hash = ManifestChecks.hashHex(bytes)
    } else {
        warnings.add("no game.json; basic validation")
    }
    val folderKey = Normalizer.normalize(folder.name, Normalizer.Form.NFC).lowercase(Locale.ROOT)
    val key = options.id ?: ((if (builtin) "builtin:" else "folder:") + folderKey)
    return Packet(options, folder, hash, bytes, warnings, folder.name, key)
}
