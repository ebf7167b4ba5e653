/*
 * An empty class that declares no fields or methods and holds no state.
 */
package mx.com.renveren.enserialhd.Adaptadores;

public class HeaderVuewHolder {

}
