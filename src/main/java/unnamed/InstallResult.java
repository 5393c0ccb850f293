package unnamed;

/** What PackageInstaller.install gives: ImportResult, InstallRejected or InstallFailure. */
public interface InstallResult {
}
