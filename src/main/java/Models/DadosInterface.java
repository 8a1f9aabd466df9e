/*
 * Carries what the main frame shows: whose turn it is, 1 for j1 and 2 for j2, plus either the two
 * names at match start or the seed counts after a move.
 */
package Models;

public class DadosInterface
{
    int vez;
    String nomeJ1;
    String nomeJ2;
    /**
     * Fourteen counts indexed by house id as in Tabuleiro. It is null from the name constructor or
     * when a move was refused.
     */
    int disposicaoSementes[];

    public DadosInterface(int vez, String nomeJ1, String nomeJ2)
    {
        this.nomeJ1 = nomeJ1;
        this.nomeJ2 = nomeJ2;
        this.vez = vez;
    }

    public DadosInterface(int vez, int disposicaoSementes[])
    {
        this.vez = vez;
        this.disposicaoSementes = disposicaoSementes;
    }

    public String getNomeJ1()
    {
        return this.nomeJ1;
    }

    public String getNomeJ2()
    {
        return this.nomeJ2;
    }

    public void setNomeJ1(String nome)
    {
        this.nomeJ1 = nome;
    }
    
    public void setNomeJ2(String nome)
    {
        this.nomeJ2 = nome;
    }

    public void setVez(int vez)
    {
        this.vez = vez;
    }

    public int getVez()
    {
        return this.vez;
    }

    public void setDisposicaoSementes(int disposicaoSementes[])
    {
        this.disposicaoSementes = disposicaoSementes;
    }

    public int[] getDisposicaoSementes()
    {
        return this.disposicaoSementes;
    }
}
