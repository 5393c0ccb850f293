// Stand-in for AndroidX core WindowInsetsCompat: BuilderImpl29.
package unnamed;

public class ApiImpl29 extends ApiImpl20 {
}
