/*
 * Stand-in for the game server that Controlador names (jogos.example), which is not rebuilt here.
 * Run: java stubs/ServidorJogo.java [porta] (5555 by default). It pairs the players in the order
 * they connect: each sends its name first and gets "PARTIDA", its order (1 moves first), the first
 * player's name and the second's, separated by tabs. Every later line of a player is relayed to the
 * other one, and when one leaves the other's connection is closed.
 */

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class ServidorJogo
{
    public static void main(String[] args) throws IOException
    {
        int porta = (args.length > 0) ? Integer.parseInt(args[0]) : 5555;

        try(ServerSocket servidor = new ServerSocket(porta))
        {
            System.out.println("Servidor de jogo na porta " + porta);
            while(true)
            {
                Socket primeiro = servidor.accept();
                BufferedReader entradaPrimeiro = leitor(primeiro);
                String nomePrimeiro = entradaPrimeiro.readLine();

                Socket segundo = servidor.accept();
                BufferedReader entradaSegundo = leitor(segundo);
                String nomeSegundo = entradaSegundo.readLine();

                PrintWriter saidaPrimeiro = escritor(primeiro);
                PrintWriter saidaSegundo = escritor(segundo);
                saidaPrimeiro.println("PARTIDA\t1\t" + nomePrimeiro + "\t" + nomeSegundo);
                saidaSegundo.println("PARTIDA\t2\t" + nomePrimeiro + "\t" + nomeSegundo);

                repassa(entradaPrimeiro, saidaSegundo, primeiro, segundo);
                repassa(entradaSegundo, saidaPrimeiro, segundo, primeiro);
            }
        }
    }

    static BufferedReader leitor(Socket socket) throws IOException
    {
        return new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
    }

    static PrintWriter escritor(Socket socket) throws IOException
    {
        return new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8), true);
    }

    /**
     * Relays the lines of one player to the other in a thread of its own; when the player leaves,
     * both connections are closed.
     */
    static void repassa(BufferedReader entrada, PrintWriter saida, Socket origem, Socket destino)
    {
        new Thread(() ->
        {
            try
            {
                String linha;
                while((linha = entrada.readLine()) != null)
                {
                    saida.println(linha);
                }
            }
            catch(IOException e)
            {
                // The player left.
            }
            try
            {
                origem.close();
                destino.close();
            }
            catch(IOException e)
            {
                // Already closed.
            }
        }).start();
    }
}
