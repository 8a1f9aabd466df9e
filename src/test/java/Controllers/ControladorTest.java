/*
 * Drives two Controlador instances end to end through their Swing windows and real sockets. Most
 * tests start a fresh stubs/ServidorJogo.java child process on a free port and point Rede at it
 * through the rede.servidor and rede.porta system properties. Clicks are queued on the Swing
 * thread, and espera then polls the windows until the expected state shows. Dialogs are found by
 * their owner window and answered by setting the JOptionPane value. Two tests destroy the latest
 * server process to cut both players' connections.
 */
package Controllers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import Views.FramePrincipal;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/**
 * Plays through Controlador as Main joins it: real windows (run under xvfb-run), real sockets and
 * the stand-in game server of stubs/, started anew for each match.
 */
class ControladorTest
{
    /**
     * Server processes in start order, so the last element belongs to the current match and is the
     * one the connection-loss tests destroy.
     */
    static List<Process> servidores = new ArrayList<>();

    @AfterAll
    static void paraServidores()
    {
        servidores.forEach(Process::destroy);
    }

    /**
     * Starts the stand-in server on a free port and points Rede at it.
     */
    static void iniciaServidor() throws IOException
    {
        int porta = portaLivre();
        // Runs the server source with the same JVM as the tests, merging stderr into stdout so a
        // single stream carries all its output.
        Process servidor = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/ServidorJogo.java", "" + porta)
            .redirectErrorStream(true).start();
        servidores.add(servidor);
        // Blocks until the server prints its first line, which happens only after its ServerSocket
        // is bound, so players connecting next are not refused.
        new BufferedReader(new InputStreamReader(servidor.getInputStream())).readLine();
        // Rede reads these properties on every conectar call, so every player connected after this
        // reaches this server.
        System.setProperty("rede.servidor", "localhost");
        System.setProperty("rede.porta", "" + porta);
    }

    static int portaLivre() throws IOException
    {
        // Port 0 lets the system pick any free port; try-with-resources closes the socket before
        // returning, leaving the port unbound for the server.
        try(ServerSocket socket = new ServerSocket(0))
        {
            return socket.getLocalPort();
        }
    }

    /**
     * Starts a player as Main does, types the name and clicks Conectar.
     */
    static Controlador jogador(String nome)
    {
        Controlador ctrl = new Controlador();
        JTextField campo = busca(ctrl.fi, JTextField.class).get(0);
        JButton conectar = busca(ctrl.fi, JButton.class).get(0);
        // Typing and clicking are queued rather than done here, so jogador returns at once and the
        // connection attempt, with any error dialog it shows, happens later on the Swing thread.
        SwingUtilities.invokeLater(() ->
        {
            campo.setText(nome);
            conectar.doClick();
        });
        return ctrl;
    }

    /**
     * Ana connects first and Beto second; both are returned once their boards show.
     */
    static Controlador[] partida() throws Exception
    {
        // A fresh server has no earlier connections, so Ana and Beto are its first pair and are
        // matched with each other.
        iniciaServidor();
        // Ana's queued click runs on the Swing thread before Beto's, so she connects first and
        // gets position 1.
        Controlador ana = jogador("Ana");
        Controlador beto = jogador("Beto");
        // Both fp fields are checked for null before isVisible, since they start null and are set
        // later on the Swing thread.
        espera(() -> ana.fp != null && beto.fp != null && ana.fp.isVisible() && beto.fp.isVisible());
        return new Controlador[] {ana, beto};
    }

    /**
     * Checks the condition on the Swing thread until it holds, for 10 seconds at most.
     */
    static void espera(BooleanSupplier condicao) throws Exception
    {
        // A one-element array lets the lambda that runs on the Swing thread hand its result back
        // to this thread.
        boolean[] cumprida = new boolean[1];
        for(int i = 0; i < 200; i++)
        {
            // invokeAndWait also drains every event queued before it, which is why espera(() ->
            // true) serves as a barrier letting earlier clicks and received messages be processed.
            SwingUtilities.invokeAndWait(() -> cumprida[0] = condicao.getAsBoolean());
            if(cumprida[0])
            {
                return;
            }
            Thread.sleep(50);
        }
        fail("A condição não foi alcançada.");
    }

    /**
     * Waits for the JOptionPane dialog owned by dono, answers it with valor and returns its message.
     */
    static String responde(Window dono, Object valor) throws Exception
    {
        espera(() -> dialogo(dono) != null);
        JOptionPane painel = dialogo(dono);
        // Setting the value from the Swing thread closes the dialog and makes the blocked show
        // call return that value; the message is read right away, while the pane is still
        // available.
        SwingUtilities.invokeLater(() -> painel.setValue(valor));
        return painel.getMessage().toString();
    }

    /**
     * The JOptionPane of the visible dialog owned by dono, or null.
     */
    static JOptionPane dialogo(Window dono)
    {
        for(Window janela : Window.getWindows())
        {
            // Matching on the owner tells the two players' dialogs apart; a dialog shown with a
            // null parent is owned by JOptionPane.getRootFrame().
            if(janela instanceof JDialog && janela.isVisible() && janela.getOwner() == dono)
            {
                // A JOptionPane dialog holds the pane as the first component of its content pane,
                // and this cast depends on that.
                return (JOptionPane) ((JDialog) janela).getContentPane().getComponent(0);
            }
        }
        return null;
    }

    static <T extends Component> List<T> busca(Container raiz, Class<T> tipo)
    {
        List<T> achados = new ArrayList<>();
        // Pre-order walk: a match is added before its children, so results follow the order
        // components were added.
        for(Component componente : raiz.getComponents())
        {
            if(tipo.isInstance(componente))
            {
                achados.add(tipo.cast(componente));
            }
            if(componente instanceof Container)
            {
                achados.addAll(busca((Container) componente, tipo));
            }
        }
        return achados;
    }

    static JButton botao(Controlador ctrl, String nome)
    {
        return busca(ctrl.fp, JButton.class).stream()
            .filter(b -> nome.equals(b.getName()) || nome.equals(b.getText())).findFirst().get();
    }

    static JButton casa(Controlador ctrl, int id)
    {
        return botao(ctrl, "casa" + id);
    }

    /**
     * The seed counts that the board window shows, slots 0 to 13.
     */
    static String sementes(Controlador ctrl)
    {
        // For example, the opening board reads 4 4 4 4 4 4 0 4 4 4 4 4 4 0, with the two mancalas
        // at positions 6 and 13.
        return IntStream.range(0, 14).mapToObj(i -> casa(ctrl, i).getText()).collect(Collectors.joining(" "));
    }

    static void clica(JButton botao)
    {
        // The click is queued instead of run here because it may open a modal dialog, which would
        // block the calling thread until answered.
        SwingUtilities.invokeLater(botao::doClick);
    }

    @Test
    void janelaIniciarAbreEAvisaSemServidor() throws Exception
    {
        System.setProperty("rede.servidor", "localhost");
        // A port just freed by portaLivre has no listener, so connecting fails and Rede shows its
        // error dialog.
        System.setProperty("rede.porta", "" + portaLivre());
        Controlador ctrl = jogador("Ana");

        assertTrue(ctrl.fi.isVisible());
        assertTrue(responde(JOptionPane.getRootFrame(), JOptionPane.OK_OPTION).startsWith("Não foi possível conectar"));
        espera(() -> ctrl.fi.isVisible() && ctrl.fp == null);
    }

    @Test
    void doisJogadoresRecebemOTabuleiro() throws Exception
    {
        Controlador[] c = partida();

        for(Controlador ctrl : c)
        {
            assertFalse(ctrl.fi.isVisible());
            // Each side sees itself in houses 0 to 5, so both boards start the same.
            assertEquals("4 4 4 4 4 4 0 4 4 4 4 4 4 0", sementes(ctrl));
            List<String> textos = busca(ctrl.fp, JLabel.class).stream().map(JLabel::getText).collect(Collectors.toList());
            assertTrue(textos.containsAll(List.of("Ana", "Beto")));
        }
        // Ana connected first and holds position 1, so only her houses are enabled.
        for(int i = 0; i < 6; i++)
        {
            assertTrue(casa(c[0], i).isEnabled());
            assertFalse(casa(c[1], i).isEnabled());
        }
    }

    @Test
    void jogadaApareceNosDoisLados() throws Exception
    {
        Controlador[] c = partida();

        clica(casa(c[0], 0));
        // Beto's house 0 becoming enabled shows the move reached him and the turn passed.
        espera(() -> casa(c[1], 0).isEnabled());

        // House 0's 4 seeds go one each into houses 1 to 4, giving 0 5 5 5 5 4 for Ana; Beto sees
        // the same move mirrored into houses 7 to 11.
        assertEquals("0 5 5 5 5 4 0 4 4 4 4 4 4 0", sementes(c[0]));
        assertEquals("4 4 4 4 4 4 0 0 5 5 5 5 4 0", sementes(c[1]));
        assertFalse(casa(c[0], 1).isEnabled());
    }

    @Test
    void casaVaziaNaoMudaNada() throws Exception
    {
        Controlador[] c = partida();
        clica(casa(c[0], 0));
        espera(() -> casa(c[1], 0).isEnabled());
        clica(casa(c[1], 0));
        espera(() -> casa(c[0], 0).isEnabled());

        clica(casa(c[0], 0));
        // Only a barrier: a click on an empty house changes nothing, so there is no state to wait
        // for.
        espera(() -> true);
        assertEquals("0 5 5 5 5 4 0 0 5 5 5 5 4 0", sementes(c[0]));
        assertTrue(casa(c[0], 1).isEnabled());

        // The next move shows the other side unchanged by the empty house.
        clica(casa(c[0], 1));
        // Ana's house 1 holds 5 seeds, one each for houses 2 to 5 and her mancala, giving 0 0 6 6
        // 6 5 1; Beto sees this in houses 7 to 13.
        espera(() -> sementes(c[1]).equals("0 5 5 5 5 4 0 0 0 6 6 6 5 1"));
        assertEquals("0 0 6 6 6 5 1 0 5 5 5 5 4 0", sementes(c[0]));
    }

    @Test
    void pedidoDeReinicioERespondido() throws Exception
    {
        Controlador[] c = partida();
        clica(casa(c[0], 0));
        espera(() -> casa(c[1], 0).isEnabled());
        // The first windows are kept to tell them apart from the ones a restart creates and to
        // find dialogs they own.
        FramePrincipal anaAntes = c[0].fp;
        FramePrincipal betoAntes = c[1].fp;

        clica(botao(c[0], "Reiniciar"));
        // Beto's answer goes back to Ana as a RESPOSTA line; answering no keeps both current
        // boards.
        responde(betoAntes, JOptionPane.NO_OPTION);
        assertEquals("Jogador Beto recusou sua solicitação.", responde(anaAntes, JOptionPane.OK_OPTION));
        assertTrue(c[0].fp == anaAntes && anaAntes.isVisible() && betoAntes.isVisible());

        clica(botao(c[0], "Reiniciar"));
        assertEquals("Jogador Ana está solicitando reinício de partida. Deseja aceitar?", responde(betoAntes, JOptionPane.YES_OPTION));
        assertEquals("Jogador Beto aceitou a solicitação, jogo será reiniciado.", responde(anaAntes, JOptionPane.OK_OPTION));
        // Beto's side restarts when it sends the true answer and Ana's when it receives it, so
        // both get new board windows.
        espera(() -> c[0].fp != anaAntes && c[1].fp != betoAntes && c[0].fp.isVisible() && c[1].fp.isVisible());
        assertFalse(anaAntes.isVisible() || betoAntes.isVisible());
        // The restart reuses the positions from the first PARTIDA line, so Ana moves first again.
        assertFalse(casa(c[1], 0).isEnabled());

        // The new match starts from a fresh board.
        clica(casa(c[0], 0));
        espera(() -> casa(c[1], 0).isEnabled());
        assertEquals("0 5 5 5 5 4 0 4 4 4 4 4 4 0", sementes(c[0]));
        assertEquals("4 4 4 4 4 4 0 0 5 5 5 5 4 0", sementes(c[1]));
    }

    @Test
    void testesDoTabuleiroPassamNumaPartidaIniciada() throws Exception
    {
        Controlador[] c = partida();
        PrintStream saida = System.out;
        ByteArrayOutputStream impresso = new ByteArrayOutputStream();
        // The board checks' printed output is captured, and System.out is restored even if they
        // throw.
        System.setOut(new PrintStream(impresso, true));
        try
        {
            SwingUtilities.invokeAndWait(() ->
            {
                c[0].tab.testeRoubo();
                c[1].tab.testeTransferencia();
            });
        }
        finally
        {
            System.setOut(saida);
        }

        assertTrue(impresso.toString().contains("Fim da rodada 4."));
        // Any false in the output counts as a failed check, and the whole output becomes the
        // failure message.
        assertFalse(impresso.toString().contains("false"), impresso.toString());
    }

    /**
     * The stand-in server's end closes both connections, as a leaving opponent's does.
     */
    @Test
    void conexaoPerdidaNoMeioDaPartidaDaAVitoria() throws Exception
    {
        Controlador[] c = partida();
        clica(casa(c[0], 0));
        espera(() -> casa(c[1], 0).isEnabled());

        // Ending this match's server closes both players' connections, so each side's read loop
        // ends.
        servidores.get(servidores.size() - 1).destroy();
        // The match had started, so each side is told it won by the lost connection.
        assertEquals("Você venceu, a conexão com o jogador Beto foi perdida.", responde(c[0].fp, JOptionPane.OK_OPTION));
        assertEquals("Você venceu, a conexão com o jogador Ana foi perdida.", responde(c[1].fp, JOptionPane.OK_OPTION));
        espera(() -> !casa(c[1], 0).isEnabled() && !botao(c[0], "Reiniciar").isEnabled());
    }

    @Test
    void partidaJogadaAteOFimTemVencedorEBloqueiaAsCasas() throws Exception
    {
        Controlador[] c = partida();
        String[] mensagens = new String[2];

        // Each side plays its first house with seeds while it holds the turn, until both are told
        // the result.
        for(int jogadas = 0; mensagens[0] == null || mensagens[1] == null; jogadas++)
        {
            // Caps the rounds so that a game that never ends fails instead of hanging.
            assertTrue(jogadas < 1000);
            espera(() -> true);
            boolean aberto = false;
            for(int lado = 0; lado < 2; lado++)
            {
                if(dialogo(c[lado].fp) != null)
                {
                    mensagens[lado] = responde(c[lado].fp, JOptionPane.OK_OPTION);
                    aberto = true;
                }
            }
            List<JButton> livres = new ArrayList<>();
            // i / 6 picks the player and i % 6 the house, so i = 8 is Beto's house 2; only the
            // player holding the turn has enabled houses.
            for(int i = 0; i < 12 && !aberto; i++)
            {
                JButton casa = casa(c[i / 6], i % 6);
                if(casa.isEnabled() && !casa.getText().equals("0"))
                {
                    livres.add(casa);
                }
            }
            if(livres.isEmpty())
            {
                // No house can be clicked yet, for instance while the turn is still on its way to
                // the other side, so wait briefly.
                Thread.sleep(20);
            }
            else
            {
                clica(livres.get(0));
            }
        }

        // Both sides must be told the same result.
        assertEquals(mensagens[0], mensagens[1]);
        assertTrue(mensagens[0].matches("O jogador (Ana|Beto) venceu\\.|A partida deu empate\\."), mensagens[0]);
        espera(() -> !casa(c[0], 0).isEnabled() && !casa(c[1], 0).isEnabled());

        // A connection lost after the end is no victory.
        servidores.get(servidores.size() - 1).destroy();
        // The same loss after the game has ended gives a message without a victory.
        assertEquals("A conexão com o jogador Beto foi perdida.", responde(c[0].fp, JOptionPane.OK_OPTION));
        assertEquals("A conexão com o jogador Ana foi perdida.", responde(c[1].fp, JOptionPane.OK_OPTION));
    }
}
