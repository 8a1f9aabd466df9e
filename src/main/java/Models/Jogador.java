/*
 * A player's name, turn flag, score and the board slot of its mancala, 6 or 13, all filled in by
 * Tabuleiro.criaJogador.
 */
package Models;

public class Jogador
{
    String nome = "Player";
    boolean vez = false;
    int placar = 0;
    int idMancala;

    boolean vencedor = false;
    
    public boolean isVez()
    {
        return this.vez;
    }

    public void vencer()
    {
        this.vencedor = true;
    }

    public void setVez(boolean vez)
    {
        this.vez = vez;
    }

    public int getPlacar()
    {
        return placar;
    }

    public void setPlacar(int placar)
    {
        this.placar = placar;
    }

    public String getNome()
    {
        return nome;
    }

    public void setNome(String nome)
    {
        this.nome = nome;
    }
    
    /**
     * Tabuleiro flips both players at once, so their flags stay opposite.
     */
    void passaVez()
    {
        this.vez = !this.vez;
    }

    public int getIdMancala()
    {
        return idMancala;
    }

    public void setIdMancala(int idMancala)
    {
        this.idMancala = idMancala;
    }
}
