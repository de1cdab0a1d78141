package android.support.v7.app;

/**
 * Stand-in for the support library's AppCompatActivity under its shortened name.
 */
public class c extends AppCompatActivity {
}
