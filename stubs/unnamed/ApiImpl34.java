// Stand-in for AndroidX core WindowInsetsCompat: BuilderImpl34.
package unnamed;

public class ApiImpl34 extends ApiImpl31 {
}
