// Stand-in for AndroidX core WindowInsetsCompat: BuilderImpl30.
package unnamed;

public class ApiImpl30 extends ApiImpl29 {
}
