/*
 * Starts the program by building the controller, which shows the start window.
 */
package Controllers;

public class Main
{
    public static void main(String[] args)
    {
        new Controlador();
    }
}
