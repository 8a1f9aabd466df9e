/*
 * One pit of the board, holding its owner, its slot in the board array, its index within its own
 * side and a seed count that starts at 4. Tabuleiro moves seeds one at a time while sowing and
 * empties or fills pits in bulk for captures.
 */
package Models;

public class Casa
{
    Jogador dono;
    int id;
    int posicao;

    int sementes = 4;
    
    public Casa(Jogador dono, int posicao, int id)
    {
        this.dono = dono;
        this.id = id;
        this.posicao = posicao;
    }
    
    public int getId()
    {
        return id;
    }
    
    public void setId(int id)
    {
        this.id = id;
    }

    public Jogador getDono()
    {
        return dono;
    }

    public void setDono(Jogador dono)
    {
        this.dono = dono;
    }

    public int getPosicao()
    {
        return posicao;
    }

    public void setPosicao(int posicao)
    {
        this.posicao = posicao;
    }

    public int getSementes()
    {
        return sementes;
    }

    public void setSementes(int sementes)
    {
        this.sementes = sementes;
    }
    
    boolean hasSementes()
    {
        if(sementes > 0)
            return true;
        else
            return false;
    }
    
    public void addSemente()
    {
        sementes++;
    }
    
    /**
     * Has no lower bound, and sowing calls it only while hasSementes holds.
     */
    public void removeSemente()
    {
        sementes--;
    }
    
    public void esvaziar()
    {
        sementes = 0;
    }
    
    public void addSemente(int sementes)
    {
        this.sementes += sementes;
    }
    
    /**
     * Compares by identity, since Jogador keeps Object.equals. Houses built before the players
     * exist have a null owner and never match.
     */
    public boolean pertence(Jogador jogadorDaVez)
    {   
        return jogadorDaVez.equals(dono);
    }
}
