package Rede;

import Controllers.Controlador;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Network layer: one TCP connection to the game server, which pairs two players and relays the
 * lines of a pair between them. Each line holds fields separated by tabs: the player sends its name
 * first, the server answers "PARTIDA", posicao (1 moves first), the first player's name and the
 * second's, and then the players exchange "JOGADA" with a position, "REINICIO" and "RESPOSTA" with
 * true or false. The system properties rede.servidor and rede.porta point it at another server.
 */
public class Rede
{
    static final int PORTA = 5555;

    Controlador ctrl;
    PrintWriter saida;

    /**
     * 0 until the server starts a match, then 1 or 2 as sent by the server.
     */
    int posicao = 0;
    String nomeJ1;
    String nomeJ2;

    public Rede(Controlador ctrl)
    {
        this.ctrl = ctrl;
    }

    public void conectar(String nome, String servidor)
    {
        String host = System.getProperty("rede.servidor", servidor);
        int porta = Integer.getInteger("rede.porta", PORTA);
        try
        {
            Socket socket = new Socket();
            socket.connect(new InetSocketAddress(host, porta), 5000);
            BufferedReader entrada = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            saida = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8), true);
            saida.println(nome);

            Thread leitor = new Thread(() -> escuta(entrada));
            leitor.setDaemon(true);
            leitor.start();
        }
        catch(IOException e)
        {
            JOptionPane.showMessageDialog(null, "Não foi possível conectar ao servidor " + host + ":" + porta + ".");
        }
    }

    /**
     * Reads the server's lines and hands each to the Swing thread in order. When the connection
     * ends after a match started, the match is over for lost connection.
     */
    private void escuta(BufferedReader entrada)
    {
        try
        {
            String linha;
            while((linha = entrada.readLine()) != null)
            {
                String[] campos = linha.split("\t", -1);
                SwingUtilities.invokeLater(() -> trataMensagem(campos));
            }
        }
        catch(IOException e)
        {
            // A broken connection is handled as a closed one.
        }

        SwingUtilities.invokeLater(() ->
        {
            if(posicao != 0)
            {
                ctrl.trataPartidaFinalizada(2);
            }
        });
    }

    private void trataMensagem(String[] campos)
    {
        switch(campos[0])
        {
            case "PARTIDA":
                posicao = Integer.parseInt(campos[1]);
                nomeJ1 = campos[2];
                nomeJ2 = campos[3];
                ctrl.iniciaPartida(posicao, nomeJ1, nomeJ2);
                break;
            case "JOGADA":
                ctrl.recebeJogada(Integer.parseInt(campos[1]));
                break;
            case "REINICIO":
                boolean aceito = ctrl.responderSolicitacaoReinicio();
                saida.println("RESPOSTA\t" + aceito);
                if(aceito)
                {
                    ctrl.iniciaPartida(posicao, nomeJ1, nomeJ2);
                }
                break;
            case "RESPOSTA":
                boolean resposta = Boolean.parseBoolean(campos[1]);
                ctrl.mostraMensagemReinicio(resposta);
                if(resposta)
                {
                    ctrl.iniciaPartida(posicao, nomeJ1, nomeJ2);
                }
                break;
        }
    }

    public void enviarJogada(int posicao)
    {
        saida.println("JOGADA\t" + posicao);
    }

    public void enviaSolicitacaoReinicio()
    {
        saida.println("REINICIO");
    }
}
