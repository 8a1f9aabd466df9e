/*
 * Connects the board model, the network link and the two windows. The board, network link and
 * start window are each built with a reference to this controller. Once a match is set up,
 * iniciaPartida creates both players, lays the board and swaps the start window for the main
 * frame. Local clicks run on the board and go out through the network link, while remote moves
 * come in through recebeJogada. Both report the turn as 1 for j1 or 2 for j2, with the seed
 * counts, and the board calls back passaVez and trataPartidaFinalizada.
 */
package Controllers;

import Models.DadosInterface;
import Models.Jogador;
import Models.Tabuleiro;

import Rede.Rede;

import Views.FrameIniciar;
import Views.FramePrincipal;

public class Controlador
{
    /**
     * Main game window, null until iniciaPartidaFirst or iniciaPartidaSecond runs, so passaVez,
     * recebeJogada, trataPartidaFinalizada and the restart methods need a started match.
     */
    FramePrincipal fp;
    Tabuleiro tab = new Tabuleiro(this);
    Rede rede = new Rede(this);
    FrameIniciar fi = new FrameIniciar(this); 

    
    public Controlador()
    {
        fi.setVisible(true);
    }
    
    /**
     * A null array means the chosen house was empty. The turn is 1 when j1 still holds it after
     * the move, so a last seed in j1's own mancala keeps 1.
     */
    public DadosInterface clickCasa(int posicao)
    {
        int disposicaoSementes[] = tab.executaJogada(posicao);
        rede.enviarJogada(posicao);

        Jogador j1 = tab.getJ1();
        int vez = (j1.equals(tab.getJogadorByVez(true))) ? 1 : 2;
        
        return new DadosInterface(vez, disposicaoSementes);
    }
    
    public Jogador getJogador1()
    {
        return tab.getJ1();
    }
    
    public Jogador getJogador2()
    {
        return tab.getJ2();
    }
    
    public void passaVez()
    {
        fp.changeBlockStatus();
    }

    /**
     * The board adds 7 to an index from 0 to 5, putting it on j2's houses 7 to 12. For an
     * out-of-range index or when j2 lacks the turn it returns null, and that null reaches the
     * frame inside DadosInterface.
     */
    public void recebeJogada(int posicao)
    {
        int disposicaoSementes[] = tab.recebeJogada(posicao);

        Jogador j1 = tab.getJ1();
        int vez = (j1.equals(tab.getJogadorByVez(true))) ? 1 : 2;

        DadosInterface di = new DadosInterface(vez, disposicaoSementes);

        fp.atualizaSementes(di);
    }

    /**
     * Position 1 keeps the names in order and gives j1 the first turn. Any other value swaps them,
     * so nomeJ2 becomes j1 and j2, named nomeJ1, moves first.
     */
    public void iniciaPartida(int posicao, String nomeJ1, String nomeJ2)
    {        
        if(posicao == 1)
        {
            iniciaPartidaFirst(nomeJ1, nomeJ2);
        }
        else
        {
            iniciaPartidaSecond(nomeJ2, nomeJ1);
        }
    }
    
    public void clickConectar(String nome)
    {
        rede.conectar(nome, "jogos.example");
    }
    
    public void iniciaPartidaSecond(String player1, String player2)
    {
        tab.criaJogador(1, player1, false);
        tab.criaJogador(2, player2, true);
        tab.iniciarJogo();
        
        fi.setVisible(false);

        DadosInterface di = new DadosInterface(2, player1, player2);

        fp = new FramePrincipal(this, di);
        fp.setVisible(true);
    }
    
    public void iniciaPartidaFirst(String player1, String player2)
    {
        tab.criaJogador(1, player1, true);
        tab.criaJogador(2, player2, false);
        tab.iniciarJogo();
        
        fi.setVisible(false);

        DadosInterface di = new DadosInterface(1, player1, player2);

        fp = new FramePrincipal(this, di);
        fp.setVisible(true);
    }

    /**
     * executaJogada passes 1 once all houses are empty, and closing the board here means a later
     * lost connection gets the message without a win. Any other type is a lost connection, which
     * counts as a win only while a game is still marked in progress.
     */
    public void trataPartidaFinalizada(int tipo)
    {
        if(tipo == 1)//Partida finalizada por motivo de condições de vitória
        {
            tab.encerrarJogo();
            Jogador vencedor = tab.getVencedor();
            if(vencedor == null)
            {
                fp.showMsg("A partida deu empate.");
            }
            else
            {
                fp.showMsg("O jogador " + vencedor.getNome() + " venceu.");
            }
            
            fp.bloqueiaCasas();
        }
        else//Partida finalizada por motivo de perda de conexão
        {
            if(tab.getJogoEmAndamento())
            {
                fp.showMsg("Você venceu, a conexão com o jogador " + tab.getJ2().getNome() + " foi perdida.");
                tab.encerrarJogo();
            }
            else
            {
                fp.showMsg("A conexão com o jogador " + tab.getJ2().getNome() + " foi perdida.");
            }

            fp.finalizaJogo();
        }
    }

    public void clickReiniciar()
    {
        rede.enviaSolicitacaoReinicio();
    }

    public boolean responderSolicitacaoReinicio()
    {
        boolean resposta = fp.respondePergunta("Jogador " + tab.getJ2().getNome() + " está solicitando reinício de partida. Deseja aceitar?");

        if(resposta == true)
        {
            fp.setVisible(false);
        }

        return resposta;
    }

    public void mostraMensagemReinicio(boolean resposta)
    {
        String msg;

        if(resposta == true)
        {
            fp.setVisible(false);
            msg = "Jogador " + tab.getJ2().getNome() + " aceitou a solicitação, jogo será reiniciado.";
        }
        else
        {
            msg = "Jogador " + tab.getJ2().getNome() + " recusou sua solicitação.";
        }

        fp.showMsg(msg);
    }
}
