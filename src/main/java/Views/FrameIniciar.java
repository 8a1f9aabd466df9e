/*
 * Builds the window where the player types a name and connects, given the controller that handles
 * the click; it lays out a label, a 15-column text field and a Conectar button in one flow row.
 */
package Views;

import Controllers.Controlador;

import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Start window: the player types a name and connects to the game server. Closing it ends the
 * program.
 */
public class FrameIniciar extends JFrame
{
    private JLabel labelNome;
    private JTextField campoNome;
    private JButton botaoConectar;

    Controlador ctrl;

    public FrameIniciar(Controlador ctrl)
    {
        this.ctrl = ctrl;
        initComponents();
    }

    private void initComponents()
    {
        labelNome = new JLabel("Nome:");
        campoNome = new JTextField(15);
        botaoConectar = new JButton("Conectar");

        setTitle("Mancala");
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        // The field is read when the button is clicked, so the controller gets whatever text is
        // there then, including an empty one.
        botaoConectar.addActionListener(evt -> ctrl.clickConectar(campoNome.getText()));

        getContentPane().setLayout(new FlowLayout());
        getContentPane().add(labelNome);
        getContentPane().add(campoNome);
        getContentPane().add(botaoConectar);
        // Making Conectar the default button lets Enter pressed in the name field fire the same
        // connect action.
        getRootPane().setDefaultButton(botaoConectar);

        pack();
        setLocationRelativeTo(null);
    }
}
