// Stand-in for AndroidX core WindowInsetsCompat: BuilderImpl31.
package unnamed;

public class ApiImpl31 extends ApiImpl30 {
}
