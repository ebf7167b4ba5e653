package mx.com.renveren.enserialhd.Model;

import java.io.Serializable;

/**
 * The signed-in user. The app has no sign-in, so no field of it is ever read or written.
 */
public class Usuario implements Serializable {
}
